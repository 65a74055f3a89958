/*
 * Product line of an order, kept as four strings behind plain getters and setters.
 */
package com.lordenor.distributioninstallation;

import java.io.Serializable;

/**
 * 送装单的商品行：类型、型号、数量、规格
 */
public class DistributionInstallationVo implements Serializable {
	private static final long serialVersionUID = 1L;
	String TypeName;
	String pn;
	/**
	 * Num alone is public, so code outside the package can set it directly as well as through
	 * setNum; the other three fields need their accessors.
	 */
	public String Num;
	String ParamName;

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getParamName() {
		return ParamName;
	}

	public void setParamName(String paramName) {
		ParamName = paramName;
	}
}
