// Stand-in for QQ connect's sign-in token (sign-in service, not rebuilt).
package com.tencent.connect.auth;

public class QQToken {
}
