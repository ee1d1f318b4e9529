/*
 * Result wrapper whose data field holds the nested Data class below, not com.smart.model.Data,
 * because inside this class the simple name resolves to the member class.
 */
package com.smart.model;

import java.io.Serializable;

public class WeiChatRequst  extends BaseResult implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Data data;


	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	
	
	/**
	 * Inner, non-static class, so each instance needs an enclosing WeiChatRequst; it is not
	 * Serializable, so writing out a wrapper whose data is set fails.
	 */
	public class Data {
		private String out_trade;
		
		private String out_trade_no;

		public String getOut_trade() {
			return out_trade;
		}

		public void setOut_trade(String out_trade) {
			this.out_trade = out_trade;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}
		
		public String getOut_trade_no()
		{
			return out_trade_no;
		}

		private String orderString;

		public String getOrderString() {
			return orderString;
		}

		public void setOrderString(String orderString) {
			this.orderString = orderString;
		}

	}

}
