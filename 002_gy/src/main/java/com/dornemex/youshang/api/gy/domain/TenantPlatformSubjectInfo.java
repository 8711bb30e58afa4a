package com.dornemex.youshang.api.gy.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class TenantPlatformSubjectInfo {

	private Long id;

	/**
	 * Date-only pattern, unlike modifyDate. On output the time of day is dropped, so two values
	 * from the same day print identically.
	 */
	@JSONField(name = "create_date", format = "yyyy-MM-dd")
	private Date createDate;

	@JSONField(name = "modify_date", format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyDate;

	@JSONField(name = "platform_type_name")
	private String platformTypeName;

	/**
	 * Boxed types here and in sysSubjectId let a missing key stay null instead of becoming 0.
	 */
	@JSONField(name = "subject_type")
	private Integer subjectType;

	@JSONField(name = "platform_subject_name")
	private String platformSubjectName;

	@JSONField(name = "sys_subject_id")
	private Long sysSubjectId;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the modifyDate
	 */
	public Date getModifyDate() {
		return modifyDate;
	}

	/**
	 * @param modifyDate
	 *            the modifyDate to set
	 */
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * @return the platformTypeName
	 */
	public String getPlatformTypeName() {
		return platformTypeName;
	}

	/**
	 * @param platformTypeName
	 *            the platformTypeName to set
	 */
	public void setPlatformTypeName(String platformTypeName) {
		this.platformTypeName = platformTypeName;
	}

	/**
	 * @return the sysSubjectId
	 */
	public Long getSysSubjectId() {
		return sysSubjectId;
	}

	/**
	 * @param sysSubjectId
	 *            the sysSubjectId to set
	 */
	public void setSysSubjectId(Long sysSubjectId) {
		this.sysSubjectId = sysSubjectId;
	}

	/**
	 * @return the subjectType
	 */
	public Integer getSubjectType() {
		return subjectType;
	}

	/**
	 * @param subjectType
	 *            the subjectType to set
	 */
	public void setSubjectType(Integer subjectType) {
		this.subjectType = subjectType;
	}

	/**
	 * @return the platformSubjectName
	 */
	public String getPlatformSubjectName() {
		return platformSubjectName;
	}

	/**
	 * @param platformSubjectName
	 *            the platformSubjectName to set
	 */
	public void setPlatformSubjectName(String platformSubjectName) {
		this.platformSubjectName = platformSubjectName;
	}

}
