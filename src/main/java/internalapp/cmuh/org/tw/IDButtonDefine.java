/*
 * Links each hospital button's view id to an enum constant and back. value() returns the id given
 * to the constant, and valueOf(int) reverses that with a switch.
 */
package internalapp.cmuh.org.tw;

public enum IDButtonDefine {
	China_generalHospital(R.id.chinaHospitalBtn)
	,Taipei_branchHospital(R.id.taipeiHospitalBtn)
	,Annan_branchHospital(R.id.annanHospitalBtn)
	,Beigang_branchHospital(R.id.beigangHospitalBtn)
	,Eastern_branchHospital(R.id.easternHospitalBtn)
	,Fengyuan_branceHospital(R.id.fengyuanHospitalBtn)
	,Caotun_branchHospital(R.id.caotunHospitalBtn)
	;
	
	private final int value;
	IDButtonDefine(int value) {this.value = value;}
	public int value() {return value;}
	
	/**
	 * This int overload sits beside the enum's built-in valueOf(String). It returns null for any
	 * id not listed, so callers must check for null.
	 */
	public static IDButtonDefine valueOf(int value) {
		switch(value) {
			case R.id.annanHospitalBtn:return Annan_branchHospital;
			case R.id.beigangHospitalBtn:return Beigang_branchHospital;
			case R.id.caotunHospitalBtn:return Caotun_branchHospital;
			case R.id.chinaHospitalBtn:return China_generalHospital;
			case R.id.easternHospitalBtn:return Eastern_branchHospital;
			case R.id.fengyuanHospitalBtn:return Fengyuan_branceHospital;
			case R.id.taipeiHospitalBtn:return Taipei_branchHospital;
			default: return null;
			
		}
	}
}
