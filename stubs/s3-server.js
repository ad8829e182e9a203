// Stands in for AWS S3 (bucket familycalendar): runs npm s3rver on 127.0.0.1:4568 with the bucket made at
// start, data under <LOCAL_SERVERS_DIR>/s3, and the static local key pair local/local (the credentials
// the app signs with when pointed at the local servers) added to s3rver's keys. The Android SDK sends
// PUT bodies aws-chunked (STREAMING-AWS4-HMAC-SHA256-PAYLOAD), which s3rver would store as they came:
// they are decoded here first (so the Content-Length the signature covers changes, and s3rver runs with
// allowMismatchedSignatures; the access key must still be known).
// Clients must use path-style addressing (http://127.0.0.1:4568/familycalendar/<key>).
// Usage: node s3-server.js
'use strict';
const { PassThrough } = require('stream');
const S3rver = require('s3rver');
const AWSAccount = require('s3rver/lib/models/account');
const { PORTS, HOST, dir } = require('./local-common');

AWSAccount.DUMMY_ACCOUNT.createKeyPair('local', 'local');

// "<hex size>;chunk-signature=<sig>\r\n<data>\r\n" ... "0;chunk-signature=<sig>\r\n\r\n"
function dechunk(body) {
  const parts = [];
  let at = 0;
  for (;;) {
    const eol = body.indexOf('\r\n', at);
    if (eol === -1) break;
    const size = parseInt(body.slice(at, eol).toString('latin1').split(';')[0], 16);
    if (!(size > 0)) break;
    parts.push(body.slice(eol + 2, eol + 2 + size));
    at = eol + 2 + size + 2;
  }
  return Buffer.concat(parts);
}

async function decodeAwsChunked(ctx, next) {
  if (ctx.get('x-amz-content-sha256') === 'STREAMING-AWS4-HMAC-SHA256-PAYLOAD') {
    const req = ctx.req;
    const chunks = [];
    for await (const c of req) chunks.push(c);
    const body = dechunk(Buffer.concat(chunks));
    const decoded = new PassThrough();
    const headers = Object.assign({}, req.headers, { 'content-length': String(body.length) });
    if (headers['content-encoding'] === 'aws-chunked') delete headers['content-encoding'];
    Object.assign(decoded, { headers, url: req.url, method: req.method, httpVersion: req.httpVersion,
      socket: req.socket, connection: req.socket });
    decoded.end(body);
    ctx.req = ctx.request.req = decoded;
  }
  return next();
}

const server = new S3rver({
  address: HOST,
  port: PORTS.s3,
  directory: dir('s3'),
  silent: true,
  allowMismatchedSignatures: true,
  configureBuckets: [{ name: 'familycalendar' }],
});
server.middleware.unshift(decodeAwsChunked);
server.run((err) => {
  if (err) { console.error(err); process.exit(1); }
  console.log('s3 on ' + HOST + ':' + PORTS.s3);
});
