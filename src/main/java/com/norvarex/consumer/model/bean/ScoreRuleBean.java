/*
 * Holds one scoring band as a start value and an end value, both doubles.
 */
package com.norvarex.consumer.model.bean;

/**
 * @Description 销票须知评分标准
 */
public class ScoreRuleBean {

	public double stat_ladder;
	public double end_ladder;
}
