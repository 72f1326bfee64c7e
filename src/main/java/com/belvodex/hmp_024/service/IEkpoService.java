/*
 * Contract for saving a call's ResultEntity, which reports failure with EkpoException.
 */
package com.belvodex.hmp_024.service;

import com.belvodex.hmp_024.exception.EkpoException;
import com.belvodex.hmp_024.sap.ResultEntity;

public interface IEkpoService {

	void saveEkpoToDB(ResultEntity result) throws EkpoException;
}
