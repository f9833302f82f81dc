/*
 * Parsed JSON holder for an activity level: its number, its name and a count, all kept as public
 * strings.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

/**
 * @name: LevelsBean 消费者活跃度
 */
public class LevelsBean extends BaseJsonParseable implements AutoType {
    /** serialVersionUID */
    private static final long serialVersionUID = 8170116840298237348L;
    //活跃度等级
    public String levelno;
    public String levelname;
    public String signnum;
}
