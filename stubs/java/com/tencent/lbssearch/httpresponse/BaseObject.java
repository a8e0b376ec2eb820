// Stand-in for Tencent place search's answer base (see TencentSearch).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
