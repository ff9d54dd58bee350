/*
 * Holds one static list of server tasks shared by every caller; the constructor adds nothing.
 */
package com.meltavio.sdk.library.server;

import java.util.ArrayList;
import java.util.List;

public class Queue {

	//Server Task Queue
	public static List<ServerTask> serverTasks = new ArrayList<ServerTask>();
	public Queue() {}

}
