/*
 * Flattens one of four contact kinds (student-parent pair, student, parent or unknown) into one
 * record. The record holds an id, name, phone, optional student fields, a type code, a sort letter
 * and the phone with separators removed. The constructor picks the init method by comparing
 * modelType with ContactsTypeEnum values and casts model to the matching class, so the two
 * arguments must agree or a ClassCastException results. Each init method sets the fields it maps,
 * then derives sortKey through getSortLetter and simpleNumber from the phone. equals and hashCode
 * use the identity and student fields, and equals also requires the same sortKey.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.t_base.common.CharacterParser;
import com.elbevia.t_base.util.Base;
import com.elbevia.teacher.enums.ContactsTypeEnum;

import java.util.Locale;

public class PhoneInitMO extends Base {

	private static final long serialVersionUID = -7697652199899409552L;
	// 联系人Id
	public String Id;
	// 联系人名字
	public String Name;
	// 手机号
	public String Phone;
	// 联系人所属老师学生Id
	public String studentId;
	// 联系人所属老师学生名字
	public String studentName;
	/**
	 * Filled only by initStudentAndParent; the other kinds leave studentId, studentName and
	 * studentPhone null.
	 */
	public String studentPhone;
	/**
	 * Set by each init method to the ContactsTypeEnum value of the kind it handled; stays at its
	 * default 0 when the constructor matched no kind.
	 */
	public int type;

	public int initType;

	/**
	 * The phone with hyphens and whitespace removed, e.g. "138-1234 5678" gives "13812345678";
	 * null when the phone is null.
	 */
	public String simpleNumber;
	// 联系人是否初始化成功
	public boolean isSuccessInit = false;

	/**
	 * Upper-case first pinyin letter of the name or "#", from getSortLetter; null when the name is
	 * null.
	 */
	public String sortKey;

	String chReg = "[\\u4E00-\\u9FA5]+";

	/**
	 * 初始化构造函数
	 * 
	 * @param model
	 *            被初始化的对象
	 * @param modelType
	 *            被初始化对象的类型
	 * 
	 */
	public PhoneInitMO(Object model, int modelType) {
		// A null model, or a modelType matching none of the four values, leaves every field at its
		// default.
		if (model != null) {
			if (ContactsTypeEnum.STUDNETANDPARENT.getValue() == modelType)
				initStudentAndParent((PhoneStudentAndParentMO) model);
			else if (ContactsTypeEnum.STUDNET.getValue() == modelType)
				initStudent((PhoneStudentMO) model);
			else if (ContactsTypeEnum.PARENT.getValue() == modelType)
				initParent((PhoneParentsMO) model);
			else if (ContactsTypeEnum.UNKNOWN.getValue() == modelType)
				initUnknown((PhoneUnknownMO) model);
		}

	}

	/*
	 * 初始化家长学生对象（家长子女关联）
	 */
	public void initStudentAndParent(PhoneStudentAndParentMO phoneStudentAndParentMO) {
		// For a pair the parent supplies the contact's own id, name and phone, while the student
		// fields describe the linked child.
		this.Id = phoneStudentAndParentMO.getParentId();
		this.Name = phoneStudentAndParentMO.getParentName();
		this.Phone = phoneStudentAndParentMO.getParentPhone();
		this.studentId = phoneStudentAndParentMO.getStudentId();
		this.studentName = phoneStudentAndParentMO.getStudentName();
		this.studentPhone = phoneStudentAndParentMO.getStudentPhone();
		this.type = ContactsTypeEnum.STUDNETANDPARENT.getValue();
		if (this.Name != null) {
			this.sortKey = getSortLetter(this.Name);
		}
		if (this.Phone != null) {
			this.simpleNumber = this.Phone.replaceAll("\\-|\\s", "");
		}

	}

	/*
	 * 初始化学生对象
	 */
	public void initStudent(PhoneStudentMO phoneStudentMO) {
		this.Id = phoneStudentMO.getStudentId();
		this.Name = phoneStudentMO.getStudentName();
		this.Phone = phoneStudentMO.getStudentPhone();
		this.type = ContactsTypeEnum.STUDNET.getValue();

		if (this.Name != null) {
			this.sortKey = getSortLetter(this.Name);
		}
		if (this.Phone != null) {
			this.simpleNumber = this.Phone.replaceAll("\\-|\\s", "");
		}

	}

	/*
	 * 初始化家长对象
	 */
	public void initParent(PhoneParentsMO parentsMO) {
		this.Id = parentsMO.getParentId();
		this.Name = parentsMO.getParentName();
		this.Phone = parentsMO.getParentPhone();
		this.type = ContactsTypeEnum.PARENT.getValue();
		if (this.Name != null) {
			this.sortKey = getSortLetter(this.Name);
		}
		if (this.Phone != null) {
			this.simpleNumber = this.Phone.replaceAll("\\-|\\s", "");
		}

	}

	/*
	 * 初始化未知类型
	 */
	public void initUnknown(PhoneUnknownMO phoneUnknownMO) {
		this.Id = phoneUnknownMO.getId();
		this.Name = phoneUnknownMO.getName();
		this.Phone = phoneUnknownMO.getPhone();
		this.type = ContactsTypeEnum.UNKNOWN.getValue();
		if (this.Name != null) {
			this.sortKey = getSortLetter(this.Name);
		}
		if (this.Phone != null) {
			this.simpleNumber = this.Phone.replaceAll("\\-|\\s", "");
		}

	}

	@Override
	public int hashCode() {
		// Hashes six fields with the multiplier 31, each null field adding 0; with all six null
		// the result is 31^6 = 887503681. type, sortKey and simpleNumber are left out, which stays
		// consistent with equals because equals checks all six of these and more.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		result = prime * result + ((Name == null) ? 0 : Name.hashCode());
		result = prime * result + ((Phone == null) ? 0 : Phone.hashCode());
		result = prime * result + ((studentId == null) ? 0 : studentId.hashCode());
		result = prime * result + ((studentName == null) ? 0 : studentName.hashCode());
		result = prime * result + ((studentPhone == null) ? 0 : studentPhone.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a PhoneSortInitModel never equals a PhoneInitMO with the same
		// fields.
		if (getClass() != obj.getClass())
			return false;
		PhoneInitMO other = (PhoneInitMO) obj;
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		if (Name == null) {
			if (other.Name != null)
				return false;
		} else if (!Name.equals(other.Name))
			return false;
		if (Phone == null) {
			if (other.Phone != null)
				return false;
		} else if (!Phone.equals(other.Phone))
			return false;

		if (studentId == null) {
			if (other.studentId != null)
				return false;
		} else if (!studentId.equals(other.studentId))
			return false;
		if (studentName == null) {
			if (other.studentName != null)
				return false;
		} else if (!studentName.equals(other.studentName))
			return false;
		if (studentPhone == null) {
			if (other.studentPhone != null)
				return false;
		} else if (!studentPhone.equals(other.studentPhone))
			return false;
		// For records built by the init methods, the same Name gives the same sortKey, so this
		// check only matters after setSortKey or a direct assignment.
		if (sortKey == null) {
			if (other.sortKey != null)
				return false;
		} else if (!sortKey.equals(other.sortKey))
			return false;

		return true;
	}

	/**
	 * Returns the upper-case first pinyin letter, or "#" when it is not A to Z, e.g. for a name
	 * starting with a digit. An empty result from getSelling also gives "#".
	 */
	private String getSortLetter(String name) {
		// Starts as "#", so a null name returns "#" without calling the parser.
		String letter = "#";
		if (name != null) {
			// 汉字转换成拼音
			String selling = CharacterParser.getInstance().getSelling(name);
			// Only the first character of the pinyin is kept, e.g. if getSelling returns "li",
			// sortString is "L", matches [A-Z] and is returned.
			String sortString = selling.isEmpty() ? "#" : selling.substring(0, 1)
					.toUpperCase(Locale.CHINESE);
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				letter = sortString.toUpperCase(Locale.CHINESE);
			}
		}
		return letter;
	}

	

	public int getInitType() {
		return initType;
	}

	public void setInitType(int initType) {
		this.initType = initType;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSuccessInit() {
		return isSuccessInit;
	}

	public void setSuccessInit(boolean isSuccessInit) {
		this.isSuccessInit = isSuccessInit;
	}


}
