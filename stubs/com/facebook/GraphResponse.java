// Stand-in for the Facebook SDK's GraphResponse: the answer a GraphRequest hands its callback.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
