/*
 * Holds one alarm record and can be serialized. The full constructor copies the given fields and
 * starts the record unconfirmed. It turns a server start time, wrapped in @ markers and holding
 * epoch milliseconds, into a yyyy-MM-dd HH:mm:ss string in GMT. The no-argument constructor leaves
 * every field unset, for callers that fill only the start time and the solution through setters.
 */
package com.lorvomex.cloudmaintain.biz.service;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 警报信息数据实体
 *
 */
public class AlarmItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String stationName;// 电站名称
    private String pathName;// 路径名称
    private String pathValue;// 路径当前值
    private String pathId;// 路径id
    private String unit;// 单位
    private String alarmId;// 警报编号
    private boolean confirm;// 是否已经确认
    private String startTime;// 警报开始时间
    private String solution;// 解决历史
    private String element;//原始数据
    private int level;
    private int id;
    /**
     * One formatter is shared by all instances; the static block below sets it to GMT, so start
     * times do not follow the device time zone.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * 构造函数
     *
     * @param stationName 电站名称
     * @param PathName    路径名称
     * @param PathValue   路径值
     * @param pathId      路径id
     * @param unit        单位
     * @param alarmId     警报编号
     * @param serverStime 数据库存储的警报开始时间
     */
    public AlarmItemBean(String stationName, String PathName, String PathValue, String pathId, String unit,
                         String alarmId, String serverStime, int level, String element, int id) throws Exception {

        this.stationName = stationName;
        this.pathName = PathName;
        this.pathValue = PathValue;
        this.pathId = pathId;
        this.unit = unit;
        this.alarmId = alarmId;
        this.confirm = false;
        this.level = level;
        this.element = element;
        this.id = id;

        // The time must be wrapped as @digits@; for example, @0@ is stripped to 0 and formatted as
        // 1970-01-01 00:00:00. Without both markers the constructor throws, a null time throws
        // NullPointerException, and non-numeric content throws NumberFormatException from
        // Long.valueOf.
        if (serverStime.startsWith("@") && serverStime.endsWith("@")) {
            serverStime = serverStime.substring(1, serverStime.length() - 1);
        } else {
            throw new Exception("警报时间格式不正确");
        }

        this.startTime = format.format(new Date(Long.valueOf(serverStime)));
    }

    /**
     * Leaves the strings null, confirm false, and level and id at 0.
     */
    public AlarmItemBean(){

    }

    /**
     * 获取电站名称
     *
     * @return
     */
    public String getStationName() {
        return this.stationName;
    }


    /**
     * 路径名称
     *
     * @return
     */
    public String getPathName() {
        return this.pathName;
    }


    /**
     * 路径当前值
     *
     * @return
     */
    public String getPathValue() {
        return this.pathValue;
    }


    /**
     * 路径
     *
     * @return
     */
    public String getPathId() {
        return this.pathId;
    }


    /**
     * 单位
     *
     * @return
     */
    public String getUnit() {
        return this.unit;
    }


    /**
     * 警报编号
     *
     * @return
     */
    public String getAlarmId() {
        return this.alarmId;
    }

    /**
     * 设置警报是否确认
     *
     * @param confirm true，已确认，false未处理
     */
    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }


    /**
     * 是否已经确认
     *
     * @return 默认false
     */
    public boolean isConfirm() {
        return this.confirm;
    }


    /**
     * 警报口令时间
     *
     * @return 格式： yyyy-MM-dd HH:mm:ss
     */
    public String getStartTime() {
        return this.startTime;
    }


    /**
     * 设置警报开始时间
     *
     * @param startTime
     */
    public void setStartTime(String startTime) {
        // Stores the text as given; unlike the constructor, it does not parse or reformat it.
        this.startTime = startTime;
    }

    /**
     * 获取处理建议
     *
     * @return
     */
    public String getSolution() {
        return this.solution;
    }


    /**
     * 设置处理建议
     *
     * @param solution
     */
    public void setSolution(String solution) {
        this.solution = solution;
    }

    public int getLevel() {
        return this.level;
    }

    public String getElement() {
        return this.element;
    }

    public int getId() {
		return id;
	}

}
