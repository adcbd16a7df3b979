/*
 * An empty request body, which Gson writes as an empty JSON object.
 */
package com.example.medicalwastes_rest.base;

public class BaseReq {
}
