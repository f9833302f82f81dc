/*
 * Holds a name, price, id and image string as public fields with no logic.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class FreshBean extends BaseJsonParseable implements AutoType {
	public String fresh_name;
	public String fresh_price;
	public String fresh_id;
	public String fresh_img;
}
