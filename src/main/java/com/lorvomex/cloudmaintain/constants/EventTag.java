/*
 * Declares string tags for events posted on the event bus, where an event reaches only subscribers
 * registered under the same tag. PreviewActivity posts the Integer position of the image to delete
 * under IMG_DELETE, so a subscriber for that tag must take that type.
 */
package com.lorvomex.cloudmaintain.constants;

public class EventTag {

    public static final String STOP_WARNING = "STOP_WARNING";   // 解除警报
    public static final String FOCUS_LIST_REFRESH = "FOCUS_LIST_REFRESH";

    public static final String CHANGE_MENU = "CHANGE_MENU";
    public static final String GET_STATION_LIST = "GET_STATION_LIST";
    public static final String STATION_CHANGED = "STATION_CHANGED";

    public static final String UNDEFINED_CHECKED = "UNDEFINED_CHECKED";
    public static final String FINISHED_CHECKED = "FINISHED_CHECKED";

    public static final String IMG_DELETE = "IMG_DELETE";

    public static final String ATTENTION = "ATTENTION"; //是否首次注意

    public static final String ALARM_TYPE="ALARM_TYPE";//告警类型：undefined,finished
    public static final String DATA_TYPE="DATA_TYPE";//是否选取   reminder提醒，attention关注

    public static final String ADD_SHOP_CART="ADD_SHOP_CART";//提醒,更新购物车

    public static final String CANCEL_FOCUS = "CANCEL_FOCUS";   //取消关注
}
