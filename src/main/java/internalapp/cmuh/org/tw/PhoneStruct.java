package internalapp.cmuh.org.tw;

/**
 * One entry of the hospital's extension list (assets/telephone.xml): who, which department,
 * the number (4 characters or fewer = an extension), the building (position) and the unit kind
 * code (other: 0 行政單位, 1 醫療單位, 2 醫事單位, 3 病房, 4 診間).
 */
public class PhoneStruct {

	private String name;
	private String department;
	private String telephone;
	private String position;
	private String other;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	@Override
	public String toString() {
		return telephone;
	}
}
