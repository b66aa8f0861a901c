// Stand-in for the 3kwan CommonSdk (not available here): the role data for sendExtendData.
package cn.kkk.commonsdk.entry;

public class CommonSdkExtendData {
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String servceId;
	private String servceName;
	private String vipLevel;
	private String userMoney;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServceId(String servceId) {
		this.servceId = servceId;
	}

	public void setServceName(String servceName) {
		this.servceName = servceName;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	@Override
	public String toString() {
		return "role " + roleId + " " + roleName + " lv " + roleLevel + ", server " + servceId + " "
				+ servceName + ", vip " + vipLevel + ", money " + userMoney;
	}
}
