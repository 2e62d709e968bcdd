// Stand-in for the offer wall library's callback that receives newly earned points.
package com.tapjoy;

public interface v
{
	void b(int points);
}
