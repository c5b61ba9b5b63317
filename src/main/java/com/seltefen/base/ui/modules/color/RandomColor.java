/*
 * Colours are a 0xFF alpha over a random RGB value from 0 to 0xFFFFFF.
 */
package com.seltefen.base.ui.modules.color;

import java.util.Random;

/**
 * Gives random opaque colours.
 */
public class RandomColor {

    private final Random random = new Random();

    public int randomColor() {
        return 0xFF000000 | random.nextInt(0x1000000);
    }
}
