/*
 * Holds one statistic's label and value as plain public strings.
 */
package com.wellaren.model;

public class StatisticRow {
	public String label;
	public String value;
}
