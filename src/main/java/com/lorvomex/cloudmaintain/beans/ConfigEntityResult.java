/*
 * Response type whose data field holds a nested ConfigEntity, exposed through a setter and a
 * getter that overrides HttpResult's.
 */
package com.lorvomex.cloudmaintain.beans;

public class ConfigEntityResult extends HttpResult {
    public ConfigEntity data;
    @Override
    public ConfigEntity getData() {
        return data;
    }

    public void setData(ConfigEntity data) {
        this.data = data;
    }
}
