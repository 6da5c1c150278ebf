// Stand-in for Play Billing's ProductDetailsResponseListener (renamed).
package w1;

import java.util.ArrayList;

public interface l_2
{
	void a(g_2 result, ArrayList productDetailsList);
}
