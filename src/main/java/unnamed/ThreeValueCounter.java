/*
 * Counter with a unit and count from CountUnitValue plus three long values, stored at construction
 * and only read back afterwards.
 */
package unnamed;

public class ThreeValueCounter extends CountUnitValue {

    private long first;
    private long second;
    private long third;

    public ThreeValueCounter(String units, int value, long first, long second, long third) {
        super(units, value);
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public long getThird() {
        return third;
    }

    public long getFirst() {
        return first;
    }

    public long getSecond() {
        return second;
    }

}
