/*
 * A priority level with a numeric value and the minimum levels needed to display and to print.
 * fromValue maps a number to one of five shared instances.
 */
package unnamed;

public class PriorityLevel {

	private static PriorityLevel OFF = new PriorityLevel(0);
	private static PriorityLevel LOW = new PriorityLevel(1);
	private static PriorityLevel MEDIUM = new PriorityLevel(2);
	private static PriorityLevel HIGH = new PriorityLevel(3);
	private static PriorityLevel MAX = new PriorityLevel(4);
	private int value;
	private int minDisplay;
	private int minPrint;
	
	public PriorityLevel(int value) {
		// By default display starts at level 1 and printing at level 15.
		this(value, 1, 15);
	}
	
	public PriorityLevel(int value, int minDisplay, int minPrint) {
		this.value = value;
		this.minDisplay = minDisplay;
		this.minPrint = minPrint;
	}
	
	public int getValue() {
		return value;
	}
	

	/**
	 * Any value outside 0 to 3, negatives included, maps to MAX.
	 */
	public static PriorityLevel fromValue(int value) {
		switch(value) {
		case 0: return OFF;
		case 1: return LOW;
		case 2: return MEDIUM;
		case 3: return HIGH;
		default:return MAX;
		}
	}

	/**
	 * A level equal to the minimum passes, so with the default minimum of 1, level 1 can be
	 * displayed.
	 */
	public boolean canDisplay(int level) {
		return level >= this.minDisplay;
	}

	public boolean canPrint(int level) {
		return level >= this.minPrint;
	}
	
}
