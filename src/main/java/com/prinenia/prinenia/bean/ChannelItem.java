package com.prinenia.prinenia.bean;

import java.io.Serializable;

/**
 * 栏目信息的javabean。
 */
public class ChannelItem implements Serializable
{

	/**
	 * Fixed so that serialized items stay readable after the class changes; change it only to
	 * break compatibility on purpose.
	 */
	private static final long	serialVersionUID	= -6465237897027410019L;
	//栏目索引，位置，序号
	public Integer		id;
	//栏目编号
	public Integer		dataId;
	//栏目名称
	public String		name;
	//栏目排序号
	public Integer		orderId;
	//栏目是否选中（是否显示）
	public Integer		selected;

	public ChannelItem()
	{
	}

	public ChannelItem(int id, int dataId, String name, int orderId,
			int selected)
	{
		this.id = id;
		this.dataId = dataId;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}

	public int getDataId()
	{
		return dataId;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	public int getOrderId()
	{
		return orderId;
	}

	/**
	 * @return the selected
	 */
	public Integer getSelected()
	{
		return selected;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	public void setDataId(int dataId)
	{
		this.dataId = dataId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(Integer selected)
	{
		this.selected = selected;
	}

	@Override
	public String toString()
	{
		// orderId is left out of this text.
		return "ChannelItem [id=" + id + ", dataId=" + dataId + ", name=" + name
				+ ", selected=" + selected + "]";
	}

}
