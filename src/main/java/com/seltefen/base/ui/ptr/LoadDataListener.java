package com.seltefen.base.ui.ptr;

import java.util.List;

/**
 * Hands the result of loadDataFromServer back to the list screen.
 */
public interface LoadDataListener {

    void fillData(List newlist);

    void loadError(String message);
}
