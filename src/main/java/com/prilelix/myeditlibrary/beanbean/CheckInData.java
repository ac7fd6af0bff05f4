/*
 * Gson maps the nested amount and meta objects onto AmountBean and MetaBean; a key that is absent
 * leaves its field null.
 */
package com.prilelix.myeditlibrary.beanbean;

/** A check-in or like exchange: the coins credited and the check-in streak. */
public class CheckInData extends BaseData {
    public AmountBean amount;
    public MetaBean meta;

    public static class AmountBean {
        public int formatted;
    }

    public static class MetaBean {
        public int continuous_checked_times;
    }
}
