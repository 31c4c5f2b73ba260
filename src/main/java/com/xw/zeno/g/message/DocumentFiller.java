/*
 * Copies a DocumentBean's front, back and other photo URLs, document type and number, topic,
 * address, range and extra text into private fields. The return value tells whether the argument
 * was a DocumentBean.
 */
package com.xw.zeno.g.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.message.DocumentBean;

public class DocumentFiller implements IDataFillable{
	private String  beforePhotoUrl;
	private String  backPhotoUrl;
	private String  otherPhotoUrl;
	private String  documentType;
	private String  documentNumber;
	private String  topicName;
	private String  address;
	private String  perRange;
	private String  otherContent;
	@Override
	public boolean fillDataWithBean(IProtocolBean obj) {
		boolean result = false;

        // For null or any other type, nothing is copied and false is returned.
        if (obj instanceof DocumentBean) {
        	result = true;
        	DocumentBean data = (DocumentBean) obj;
        	
        	beforePhotoUrl = data.getBeforePhotoUrl();
        	backPhotoUrl = data.getBackPhotoUrl();
        	otherPhotoUrl = data.getOtherPhotoUrl();
        	documentType = data.getDocumentType();
        	documentNumber = data.getDocumentNumber();
        	topicName = data.getTopicName();
        	// address is read through the getter spelled getAddRess.
        	address = data.getAddRess();
        	perRange = data.getPerRange();
        	otherContent = data.getOtherContent();
         }
        return result;
	}

	
	
	
}
