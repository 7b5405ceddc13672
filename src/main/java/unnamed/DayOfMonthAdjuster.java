/*
 * Keeps a day-of-month list in step with the chosen month and year. It listens to all three
 * controls, resizes the day list to 28, 29, 30 or 31 entries when the month or year changes, and
 * pulls an out-of-range day back to the month's last day. Other events are forwarded to a delegate
 * listener.
 */
package unnamed;

public class DayOfMonthAdjuster extends Object implements SectionListener {
    protected SectionListener delegate;
    private MonthModel monthModel;
    private DayModel dayModel;
    private YearComboBox yearModel;
   
    public DayOfMonthAdjuster(MonthModel ma,DayModel da,YearComboBox ya) {

	monthModel = ma;
	dayModel = da;
   yearModel=ya;
	ma.addListener(this);
	da.addListener(this);
   ya.addListener(this);

	// With no delegate yet, events go to NoOpListener until setDelegate is called.
	setDelegate(null);
    }

    public void onSectionActivated(Action source) {
	delegate.onSectionActivated(source);
    }

    public void onSectionDeactivated(Action source) {
	delegate.onSectionDeactivated(source);
    }
    
    /**
     * Assumes the items are the numbers 1 to n in order: shrinking from 31 to 28 removes 31, 30
     * and 29, and growing from 28 to 30 appends 29 and 30.
     */
    private void setDayCount(int num) {
	int current;
	
	current = dayModel.getItemCount();
	
	if (current > num) {
	    for (; current > num; dayModel.removeItem(new Integer(current--)));
	} else if (current < num) {
	    for (; current < num; dayModel.addItem(new Integer(++current)));
	}
    }
  
    public void setDelegate(SectionListener delegate) {
	if(delegate == null)
	    this.delegate = NoOpListener.getInstance();
	else
	    this.delegate = delegate;
    }

    public void onSectionChanged(Action source) {
	String m;
	int d;
	
        // A change of the day itself needs no resizing and is forwarded as is.
        if (!source.equals(dayModel)) {
	    m = (String)monthModel.getSelectedItem();
	    d = ((Integer)dayModel.getSelectedItem()).intValue();
	    
	    if (m.equals("February")) {
		if (YearComboBox.isLeapYear(((Integer)yearModel.getSelectedItem()).intValue())) {
		    setDayCount(29);
		    if (d > 29) {
			// On this path the day is pulled back and the event is not forwarded to the delegate.
			dayModel.setSelectedItem( new Integer(29) );
			return;
		    }
		} else {
		    setDayCount(28);
		    if (d > 28) {
			dayModel.setSelectedItem( new Integer(28) );
			return;
		    }
		}
	    } else if (m.equals("April") || m.equals("June") ||
		       m.equals("September") || m.equals("November")) {
		setDayCount(30);
		if (d == 31) {
		    dayModel.setSelectedItem( new Integer(30) );
		    return;
		}
	    } else {
		setDayCount(31);
	    }
	}
	delegate.onSectionChanged(source);
    }
}
