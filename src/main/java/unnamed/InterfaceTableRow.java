/*
 * Row of the port security table. Its getters and setters use fixed logical column numbers, which
 * findIndex translates through the model's indexOfColumn into cell positions. When the model maps
 * a column to -1, reads return an empty string and writes are ignored.
 */
package unnamed;

/**
 * InterfaceTableRow.java class for creating Row elements of interface dialog table
 *
 */
public class InterfaceTableRow extends ValueArray {


    protected PortSecurityModel info;
    private final PortSecurityPanel owner;
	public InterfaceTableRow(PortSecurityPanel owner, PortSecurityModel info) {
		// The cell array is sized to the model's visible indexes, so every position that findIndex
		// returns must stay below that count.
		super(new String[info.getVisibleIndexes().length], new int[1]);
        this.owner = owner;
        this.info = info;
	}

    public String getStatus(){
		return getValue(7);
	}

	public String getName(){
		return getValue(0);
	}

	public String getPort(){
		return getValue(5);
	}

	public String getAddress(){
		return getValue(1);
	}

	public String getGateway(){
		return getValue(3);
	}

	public String getMask(){
		return getValue(2);
	}

	public void setPort(String str){
		setValue(5, str);
	}

	public void setGateway(String str){
		setValue(3, str);
	}

    public void setAddress(String str){
		setValue(1, str);
	}

	public void setMaskValue(String str){
		setValue(2, str);
	}

    private String getValue(int index){

		int row = findIndex(index);

        if(row == -1) {
            return "";
        }
        return (String) getCell(row);
	}

    public void setStatus(String str){
		setValue(7, str);
	}


    private void setValue(int index, String str) {

		int row = findIndex(index);
        if(row == -1) {
            return;
        }
        setCell(row, (Object) str);
	}

	public int findIndex(int upper) {
		return	info.indexOfColumn(upper);
	}



}
