/*
 * Copies a MessageListBean's message values into private fields and exposes only content, send
 * time and subject through getters.
 */
package com.xw.zeno.g.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.message.MessageListBean;

public class MessageListFiller implements IDataFillable {
	
	private String  content ;
	private long id ;
	/**
	 * read, readTime, recipient and sender are stored but have no getter in this class.
	 */
	private int read ;
	private long readTime ;
	private String  recipient ;
	private long sendTime ;
	private String  sender ;
	private String  subject ;

	
	
	
	@Override
	public boolean fillDataWithBean(IProtocolBean obj) {
		boolean result = false;

        // For null or another bean type, nothing is copied and false is returned, so the getters
        // keep returning earlier values or defaults.
        if (obj instanceof MessageListBean) {
        	result = true;
        	MessageListBean data = (MessageListBean) obj;
        	
        	content = data.getContent();
        	id = data.getId();
        	read = data.getRead();
        	readTime = data.getReadTime();
        	recipient = data.getRecipient();
        	sendTime = data.getSendTime();
        	sender = data.getSender();
        	subject = data.getSubject();
         }
        return result;
	}




	public String getContent() {
		return content;
	}




	public long getSendTime() {
		return sendTime;
	}




	public String getSubject() {
		return subject;
	}
	
	

}
