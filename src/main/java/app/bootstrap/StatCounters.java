/*
 * getCounter returns the stored value of a StatKey; the int form indexes the enum's values.
 */
package app.bootstrap;

public class StatCounters {

    /**
     * An index outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
     */
    public static long getCounter(int i) {
        return StatKey.readCounter(i);
    }

    public static long getCounter(StatKey e) {
        // 先按序号读取一次计数器（结果不使用），再返回枚举自身的值
        try {
            int i = e.ordinal();
            getCounter(i);
        } catch (Exception e1) {
        }
        return e.getValue();
    }

}
