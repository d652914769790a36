/*
 * Pairs a security question's code with its text in a plain bean that has only the default
 * constructor.
 */
package in.cdac.epramaan.common.model;

public class SecurityQuestions {
	private String secQuesCode;
	private String secQues;

	public String getSecQuesCode() {
		return secQuesCode;
	}

	public void setSecQuesCode(String secQuesCode) {
		this.secQuesCode = secQuesCode;
	}

	public String getSecQues() {
		return secQues;
	}

	public void setSecQues(String secQues) {
		this.secQues = secQues;
	}

}
