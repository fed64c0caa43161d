/*
 * HTTP callback that reacts only to finished requests with id 2424. It decodes the body with the
 * platform default charset, logs it, and when a <gdcode> tag is present takes the text up to the
 * first </gdcode>, trims it and parses it as an integer that is only logged. Any exception, such
 * as a missing end tag or non-numeric text, is caught and dropped. All other callbacks have empty
 * bodies.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.utility.Tool;

class GdCodeHttpListener implements HttpCallback {
	GdCodeHttpListener(StatisticsReporter statistics) {
	}

	@Override
	public void onHttpException(Exception e, int errorType, int urlIndex,
			String responseData) {
	}

	@Override
	public void onHttpRequestByteReceived(int recvData, int allData,
			int requestId) {
	}

	@Override
	public void onHttpRequestFinish(byte[] content, int contentLength,
			int urlIndex, int requestId) {
		if (requestId == 2424) {
			try {
				String respone = new String(content);
				if (Tool.LOG)
					Tool.LOG_I("autonavi70_hmi", "[ModelStatistics] onHttpRequestFinish respone=" + respone);
				final String codeStart = "<gdcode>";
				final int codeStartPos = respone.indexOf(codeStart);
				if(codeStartPos != -1){
					final String codeEnd = "</gdcode>";
					final int codeEndPos = respone.indexOf(codeEnd);
					String gdcode = respone.substring(codeStartPos + codeStart.length(), codeEndPos);
					int gdcodeValue = Integer.valueOf(gdcode.trim());
					if (Tool.LOG)
						Tool.LOG_I("autonavi70_hmi", "[MapOpera] gdcode=" + gdcodeValue);
				}
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] content, int contentLength,
			int urlIndex, int requestId) {
	}

	@Override
	public void onHttpTimeOut(String info, int requestId, int errorType) {
	}
}
