package unnamed;

/**
 * An integer whose text form has a leading zero when it is below 10.
 */
public class PaddedInt
{
    private Integer value;

    public PaddedInt(int aValue)
    {
        value = new Integer(aValue);
    }

    public static PaddedInt parse(String aString) throws NumberFormatException
    {
        return new PaddedInt(Integer.parseInt(aString));
    }

    /**
     * Only an object of exactly this class with an equal value is equal; hashCode is not
     * overridden.
     */
    public boolean equals(Object anObject)
    {
        if(anObject == null || !anObject.getClass().equals(getClass()))
        {
            return false;
        }

        PaddedInt pi = (PaddedInt) anObject;
        return value.equals(pi.value);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(value.toString());

        // Negative numbers also get the zero, so -5 prints as "0-5", while 7 prints as "07".
        if(value.intValue() < 10)
        {
            sb.insert(0, '0');
        }

        return sb.toString();
    } //end toString
} //end class PaddedInt
