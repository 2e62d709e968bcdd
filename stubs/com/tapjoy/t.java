// Stand-in for the offer wall library's callback that receives the point total.
package com.tapjoy;

public interface t
{
	void a(String currencyName, int pointTotal);
}
