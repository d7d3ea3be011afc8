/*
 * Walks the network interfaces in enumeration order and returns the first IPv4 address that is not
 * a loopback address.
 */
package com.game.usdk.xutils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机IP
 */
public class IpUtils {

	/**
	 * 第一个非回环的IPv4地址；没有时为空字符串
	 */
	public static String getIpAddressString() {
		try {
			// Any exception, including a null interface list from getNetworkInterfaces, is caught
			// and gives the empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
