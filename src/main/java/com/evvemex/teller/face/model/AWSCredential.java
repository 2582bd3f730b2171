/*
 * Temporary S3 session credential; pathPrefix begins every upload key.
 */
package com.evvemex.teller.face.model;

public class AWSCredential {
    public String key;
    public String secret;
    public String token;
    public String expireTime;
    public String pathPrefix;
}
