package unnamed;

/**
 * Read-only switch attributes; only the seventh is numeric.
 */
public interface SwitchInfo {

	public String getAttr01();

	public String getAttr02();

	public String getAttr03();

	public String getAttr04();

	public String getAttr05();

	public String getAttr06();

	public long getAttr07();

	public String getAttr08();

	public String getAttr09();

	public String getAttr10();

	public String getAttr11();

	public String getAttr12();

	public String getAttr13();

	public String getAttr14();

	public String getAttr15();

	public String getAttr16();

	public String getAttr17();

	public String getAttr18();

	public String getAttr19();

	public String getAttr20();
}
