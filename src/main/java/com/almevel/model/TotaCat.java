package com.almevel.model;

/**
 * 分类对象
 */
public class TotaCat {
	/**
	 * The fields are public. The getters and setters read and write the same fields.
	 */
	public String Code;
	public String Name;
	/**
	 * Valid and Checked are strings, not booleans. No allowed values are fixed here.
	 */
	public String Valid;
	public String Checked;
	public String Msg;
	
	
	
	/**
	 * @return the code
	 */
	public String getCode() {
		return Code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		Code = code;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the valid
	 */
	public String getValid() {
		return Valid;
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(String valid) {
		Valid = valid;
	}

	/**
	 * @return the checked
	 */
	public String getChecked() {
		return Checked;
	}

	/**
	 * @param checked
	 *            the checked to set
	 */
	public void setChecked(String checked) {
		Checked = checked;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return Msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		Msg = msg;
	}
	

	

	/**
	 * @param code
	 * @param name
	 * @param valid
	 * @param checked
	 * @param msg
	 */
	public TotaCat(String code, String name, String valid, String checked,
			String msg) {
		// The argument order is code, name, valid, checked, msg. All five are strings, so swapping
		// two still compiles.
		super();
		Code = code;
		Name = name;
		Valid = valid;
		Checked = checked;
		Msg = msg;
	}

	/**
	 * Leaves all fields null.
	 */
	public TotaCat() {
		super();
		
	}

}
