/*
 * Holds one process-wide HospitalType value in a static field.
 */
package internalapp.cmuh.org.tw;

public class SingletonInfo {
	public enum HospitalType {
		China_generalHospital,
		Taipei_branchHospital,
		Annan_branchHospital,
		Hsinchu_branchHospital,
		Beigang_branchHospital,
		Eastern_branchHospital,
		Fengyuan_branceHospital,
		Caotun_branchHospital,
		Huicheng_branchHospital,
		Fengyuan_clinicHospital,
		Children_generalHospital,
		Dili_clinicHospital,
		AsiaUniversity_Hospital,
		Weigong_Hospital
	};

	/**
	 * Static and shared by all callers; null until something assigns it.
	 */
	public static HospitalType hospitalType;
}
