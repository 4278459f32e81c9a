/*
 * Route type codes whose ordinal positions are used as integers elsewhere, so the order of
 * constants is part of the contract.
 */
package com.dm.dmmapnavigation.map.entity;

public enum RouteType {
    LINE_WALK,
    LINE_BUS,
    LINE_DRIVING,
    LINE_BIKE,

    STEP_WALK,
    STEP_BUS,
    STEP_DRIVING,
    STEP_BIKE,
    STEP_RAILWAY,
    STEP_PLANE,
    STEP_COACH,

    ITEM_WALK,
    ITEM_BUS,
    ITEM_DRIVING,
    ITEM_BIKE,
    ITEM_RAILWAY;

    /*
     *  路线类型转换为 Google 导航 Intent 的出行方式参数
     *  驾车 d，公交 l，骑行 b，其余为步行 w
     * */
    public static String toGoogleIntentMode(int pos) {
        RouteType[] values = values();
        // pos indexes values() directly, so it must lie in 0..15; anything else throws
        // ArrayIndexOutOfBoundsException. Only the LINE_ constants are matched below: pos 2 is
        // LINE_DRIVING and gives "d", while pos 6 is STEP_DRIVING and falls to the default "w".
        RouteType type = values[pos];
        switch (type) {
            case LINE_BIKE:
                return "b";
            case LINE_BUS:
                return "l";
            case LINE_DRIVING:
                return "d";
            default:
                return "w";
        }
    }
}
