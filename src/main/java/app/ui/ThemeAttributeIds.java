/*
 * Holds five fixed arrays of attribute resource ids, grouped as primary, text appearance, color,
 * shape and layout sets. Callers index into them by position.
 */
package app.ui;

// Styleable attribute resource id arrays
public final class ThemeAttributeIds {
    /**
     * The 19 entries are in ascending order. final fixes only the array reference, so any caller
     * can still change an element.
     */
    public static final int[] attrIdsPrimary = {
            2130968576,
            2130968577,
            2130968624,
            2130968882,
            2130968887,
            2130968899,
            2130968946,
            2130969005,
            2130969013,
            2130969014,
            2130969025,
            2130969214,
            2130969265,
            2130969299,
            2130969336,
            2130969337,
            2130969397,
            2130969495,
            2130969524
    };
    /**
     * The 5 entries are consecutive ids in ascending order.
     */
    public static final int[] attrIdsTextAppearance = {
            2130968751,
            2130968752,
            2130968753,
            2130968754,
            2130968755
    };
    /**
     * The 10 entries form one consecutive ascending run.
     */
    public static final int[] attrIdsColor = {
            2130969568,
            2130969569,
            2130969570,
            2130969571,
            2130969572,
            2130969573,
            2130969574,
            2130969575,
            2130969576,
            2130969577
    };
    /**
     * The 9 entries form one consecutive ascending run.
     */
    public static final int[] attrIdsShape = {
            2130968639,
            2130968640,
            2130968641,
            2130968642,
            2130968643,
            2130968644,
            2130968645,
            2130968646,
            2130968647
    };
    /**
     * The 27 entries form one consecutive ascending run, the longest of the five arrays. Inserting
     * or removing an entry shifts the position of every entry after it.
     */
    public static final int[] attrIdsLayout = {
        2130968842,
        2130968843,
        2130968844,
        2130968845,
        2130968846,
        2130968847,
        2130968848,
        2130968849,
        2130968850,
        2130968851,
        2130968852,
        2130968853,
        2130968854,
        2130968855,
        2130968856,
        2130968857,
        2130968858,
        2130968859,
        2130968860,
        2130968861,
        2130968862,
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868
    };
}
