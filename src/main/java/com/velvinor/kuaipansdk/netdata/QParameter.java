/*
 * Name and value pair used as a signed request parameter; its package-private fields are read
 * directly by OAuthSignature. Equality, hashing and ordering all use both the name and the value.
 * equals and compareTo expect non-null fields, while hashCode treats a null field as 0.
 */
package com.velvinor.kuaipansdk.netdata;

import java.io.Serializable;

public class QParameter implements Serializable, Comparable
{

	private static final long serialVersionUID = 5164951358145483848L;
	String mName;
	String mValue;

	public QParameter(String name, String value)
	{
		mName = name;
		mValue = value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		if (obj instanceof QParameter)
		{
			QParameter another = (QParameter) obj;
			return mName.equals(another.mName) && mValue.equals(another.mValue);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		int result = (mName == null) ? 0 : mName.hashCode();
		return 31 * result + ((mValue == null) ? 0 : mValue.hashCode());
	}

	/**
	 * Strings compare by UTF-16 code unit, so (a,10) sorts before (a,2) because '1' comes before
	 * '2'; an argument that is not a QParameter throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another)
	{
		QParameter anotherParameter = (QParameter) another;
		int nameValue = mName.compareTo(anotherParameter.mName);
		if (nameValue == 0)
		{
			return mValue.compareTo(anotherParameter.mValue);
		}
		return nameValue;
	}
}
