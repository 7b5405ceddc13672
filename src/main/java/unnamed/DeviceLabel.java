/*
 * Holds a device name and description, each replaced by an empty string when null, and prints them
 * joined by one space.
 */
package unnamed;

class DeviceLabel {
	private final StandbyCommand owner;
	String name;
	String description;

	public DeviceLabel(StandbyCommand owner, String name, String description) {
		this.owner = owner;
		this.name = "";
		this.description = "";
		if (name != null) {
			this.name = name;
		}
		if (description != null) {
			this.description = description;
		}
	}

	public String toString() {
		return name + " " + description;
	}
}
