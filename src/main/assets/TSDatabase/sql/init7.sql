CREATE TABLE TSPointsOfInterest (
    tRemoteId TEXT NOT NULL,
    tLatitude REAL,
    tLongitude REAL,
    tCategory TEXT,
    tThumbnail TEXT,
    tRating REAL,
    tResource TEXT NOT NULL,
    tHref TEXT,
    tIdForRemoteId INTEGER DEFAULT 0,
    tPremium INTEGER DEFAULT 0,
    UNIQUE (tRemoteId, tResource)
);

CREATE TABLE TSContents (
    dRemoteId TEXT NOT NULL,
    dResource TEXT NOT NULL,
    dLanguage TEXT NOT NULL,
    dTitle TEXT,
    dSubtitle TEXT,
    dSubsubtitle TEXT,
    dContent TEXT,
    UNIQUE (dRemoteId, dResource, dLanguage)
);

CREATE TABLE TSRoutes (
    rRemoteID TEXT NOT NULL,
    rResource TEXT NOT NULL,
    rDistance REAL,
    rAltitude REAL,
    rGround INTEGER,
    rRouteData TEXT,
    UNIQUE (rRemoteID, rResource)
);

CREATE TABLE TSClusters (
    cX TEXT NOT NULL,
    cY TEXT NOT NULL,
    cZoom INTEGER NOT NULL,
    cCount INTEGER,
    cLatitude REAL,
    cLongitude REAL,
    cNorth REAL,
    cEast REAL,
    cSouth REAL,
    cWest REAL,
    cResource TEXT,
    cActiveFilters TEXT,
    cItems TEXT,
    UNIQUE (cX, cY, cZoom, cActiveFilters)
);

CREATE TABLE TSHistory (
    hRemoteID TEXT NOT NULL,
    hResource TEXT NOT NULL,
    hTime INTEGER,
    UNIQUE (hRemoteID, hResource)
);
