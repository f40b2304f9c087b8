// Stand-in for the share module's free-VIP share screen (outside code merged into this app), which
// FreeVipActivity.shareForVip starts with the same extras as ShareActivity; it works as ShareActivity does.
package com.quabedor.share;

public class FreeVipShareActivity extends ShareActivity {
}
