/*
 * Describes one point transaction record in a listing. Every amount, point value, balance and
 * timestamp is a string, and only checkout_type is numeric, so callers must parse these values
 * before doing any arithmetic or date comparison.
 */
package com.sh.wcc.rest.model.Point;

public class PointItem {
    public String title;
    public String amount;
    public String transaction_time;
    public String point_class;
    public String point_type;//0:reading rewards,1:shopping rewards,2:signup reward
    public String status;//Pending,Validated,Canceled
    public String status_label;
    public String point;//item point
    public String balance;
    public String created_at;
    public String credited_at;
    public String date_insertion;
    public String expired_at;
    public String formatted_point_values;
    public String transfer_title;

    //2:withdrawals,3:wcentive award
    public int checkout_type;
}
