package com.tt.android.constant;

/**
 * 系统信息
 */
public enum TTDEVICE {
	/**
	 * Constant order fixes each ordinal, so reordering changes ordinal values.
	 */
	NAME,	// 名称
	CID,	// Card identification(卡识别码)
	CSD,	// Card-specific data(卡数据)
	FWREV,	// 固件版本
	HWREV,	// 硬件版本
	MANFID,	// manufacturing id(制造厂商)
	OEMID,	//OEM id(OEM/应用商ID)
	SERIAL,	// 序列号
	DATE	// 生产日期
}
