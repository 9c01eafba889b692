/*
 * Background thread that prints BluetoothMain.content over an insecure RFCOMM socket. The
 * constructor only creates the socket. run connects, builds the whole byte payload in memory,
 * writes it in one call, waits in proportion to the text size, then closes the streams and the
 * socket. UI work goes back to the activity through the task classes: ConnectFailedTask on connect
 * failure, then PrintSuccessTask, PrintFailedTask or UnexpectedErrorTask after writing, and
 * DismissDialogTask from the finally block.
 */
package com.solronex.uplus.Activility;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

class PrintThread2 extends Thread {
	
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	final BluetoothMain activity;
	private BluetoothSocket socket = null;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public PrintThread2(BluetoothMain mainactivity,BluetoothDevice device) throws IOException{
		activity = mainactivity;
		socket =device.createInsecureRfcommSocketToServiceRecord(
				  UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	}

	@Override
	public void run() {
		super.run();
		int totalBytes = 0;
		if (socket != null) {
			try {
				// Connect the device through the socket. This will block
				// until it succeeds or throws an exception
				socket.connect();
			} catch (IOException connectException) {
				connectException.printStackTrace();
				// The failure is posted through statusText, so it is shown only if that view
				// exists. Returning here skips the finally block below, and ConnectFailedTask
				// dismisses the dialog itself.
				if(activity.statusText != null)
					activity.statusText.post(new ConnectFailedTask(this));
				return;
			}
			try {
				outputStream = socket.getOutputStream();
				inputStream = socket.getInputStream();
				
				// Each line of content becomes GBK bytes followed by CR LF.
				String[] content = activity.content.split("\n");
				//发送完内容后换行
				byte[] newline = {'\r','\n'};
				byte[] fontsizeNormal = { (byte) 0x1b, (byte) 0x40};
				byte[] intensify = {};
				byte[] blackenReverse ={};
				
				ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
				arrayOutputStream.write(fontsizeNormal);
				arrayOutputStream.write(newline);
				
				// When allowBytes is present, it is written as-is between the opening newlines.
				if (null != activity.allowBytes) {
					arrayOutputStream.write(new byte[] {});  
					arrayOutputStream.write(new byte[] {});  
					arrayOutputStream.write(intensify);
					arrayOutputStream.write(activity.allowBytes);   
				} 

				arrayOutputStream.write(newline);
				
				arrayOutputStream.write(fontsizeNormal);
				for(String line:content){
					byte[] m = line.getBytes("GBK");
					// totalBytes counts only the text bytes, not control bytes or newlines; it
					// drives the wait below.
					totalBytes+=m.length;
					arrayOutputStream.write(m);
					arrayOutputStream.write(newline);
					// A line ending in a tab is followed by blackenReverse instead of the
					// fontsizeNormal bytes.
					if(line.length()>0 && line.charAt(line.length() -1) =='\t')
					{
						arrayOutputStream.write(blackenReverse);
					}else {
						arrayOutputStream.write(fontsizeNormal);
					}
				}
				arrayOutputStream.write(newline);
				arrayOutputStream.write(newline);
				arrayOutputStream.flush();
				arrayOutputStream.close();
				
				outputStream.write(arrayOutputStream.toByteArray());
				
			    outputStream.flush();
			    
			    // 每1000字节（不足按1000计）等待1.5秒后再关闭连接
			    float len =totalBytes>1000?totalBytes:1000;
			    // For example, 2500 bytes gives 2.5, rounded up to 3, so 4500 ms; 300 bytes counts
			    // as 1000, so 1500 ms.
			    float totalseconds = len/1000;
			    totalseconds=(float) Math.ceil(totalseconds);
			    totalseconds*=1500;
			      try {
					// The sleep blocks this thread only. An interrupt just shortens the wait, and
					// success is still reported.
					Thread.sleep((int) totalseconds);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			      activity.runOnUiThread(new PrintSuccessTask(this));
				
			} catch (IOException e) {
				e.printStackTrace();
				// UI tasks are skipped once the activity is finishing.
				if(!activity.isFinishing())
					activity.runOnUiThread(new PrintFailedTask(this));
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
				if(!activity.isFinishing())
					activity.runOnUiThread(new UnexpectedErrorTask(this));
				return;
			} finally {
				// Runs after success and after both catch branches. DismissDialogTask is queued
				// after any success or failure task, so it runs after them.
				try {
					if (outputStream != null) { 
						outputStream.close(); 
					}
					if (inputStream != null) { 
						inputStream.close(); 
					}
	      			if (socket != null) {
	      				socket.close(); 
	      			}
	      		} catch (IOException e) {
	      			e.printStackTrace();
	      		}
				if(!activity.isFinishing())
					activity.runOnUiThread(new DismissDialogTask(this));
					
			}
			
		}
	}

}
