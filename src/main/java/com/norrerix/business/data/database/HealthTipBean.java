/*
 * Holds one health tip result: a rate, an estimate and one chosen tip line, which toString renders
 * as "[ rate: 3, estimate: x, tip: y ]".
 */
package com.norrerix.business.data.database;

public class HealthTipBean {
    public int rate;
    public String estimate;
    public String tip;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("rate: ").append(rate);
        sb.append(", estimate: ").append(estimate);
        sb.append(", tip: ").append(tip);
        sb.insert(0, "[ ").append(" ]");
        return sb.toString();
    }
}
