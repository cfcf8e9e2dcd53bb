/*
 * Holds general settings: a name, a server domain name and a list of languages.
 */
package com.fennovo.settings;

public class General extends Setting {
    private String name;
    private String serverDomainName;
    private String[] languages;


    public String getName() {
        return name;
    }

    public String getServerDomainName() {
        return serverDomainName;
    }

    public String[] getLanguages() {
        return languages;
    }


    @Override
    public void setRoot(FennovoSettings root) {
        super.setRoot(root);
        // This runs after super.setRoot, so replaceWildcard is applied to the server domain name
        // only once the root has been attached.
        serverDomainName = replaceWildcard(serverDomainName);
    }
}
