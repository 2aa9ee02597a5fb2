/*
 * Version-check reply with a note, an update file string and a force-update flag; the flag stays
 * false when it is never set.
 */
package cn.torvovio.application.parking.model.result;

public class RE_getLatestVersion extends Result {

	private String note;
	private String updatefile;
	private boolean forceUpdate;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUpdatefile() {
		return updatefile;
	}

	public void setUpdatefile(String updatefile) {
		this.updatefile = updatefile;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

}
