// Stands in for nothing itself: what the local stand-ins share (plain node, no deps). The fixed loopback
// ports; the data directory (env LOCAL_SERVERS_DIR, default /tmp/melleria-local-servers) with one outbox
// directory per stand-in; reading request bodies; and a tiny DynamoDB JSON-protocol client for dynalite
// (the local DynamoDB). dynalite does not check signatures, so the Authorization header only has to be
// well-formed.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const PORTS = { dynamodb: 4567, s3: 4568, sns: 4569, login: 4570, servlet: 4571, mandrill: 4572 };
const HOST = '127.0.0.1';
const DATA_DIR = process.env.LOCAL_SERVERS_DIR || '/tmp/melleria-local-servers';

function dir(name) {
  const d = path.join(DATA_DIR, name);
  fs.mkdirSync(d, { recursive: true });
  return d;
}

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}

function form(buffer) {
  return Object.fromEntries(new URLSearchParams(buffer.toString('utf8')));
}

// Keeps one record as <outbox>/<time>-<seq>.json (names sort in arrival order); returns its id.
let seq = 0;
function keep(outbox, record) {
  const id = Date.now() + '-' + String(++seq).padStart(4, '0') + '-' + crypto.randomBytes(3).toString('hex');
  fs.writeFileSync(path.join(dir(outbox), id + '.json'), JSON.stringify(record, null, 1));
  return id;
}

// Everything kept in an outbox, oldest first (served at GET /_outbox by each stand-in).
function kept(outbox) {
  const d = dir(outbox);
  return fs.readdirSync(d).filter((f) => f.endsWith('.json')).sort()
    .map((f) => JSON.parse(fs.readFileSync(path.join(d, f), 'utf8')));
}

function send(res, status, type, body) {
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  res.end(body);
}

function call(action, body) {
  const data = JSON.stringify(body);
  const now = new Date().toISOString().replace(/[-:]/g, '').replace(/\.\d+/, '');
  return new Promise((resolve, reject) => {
    const req = http.request({
      host: HOST, port: PORTS.dynamodb, method: 'POST', path: '/',
      headers: {
        'Content-Type': 'application/x-amz-json-1.0',
        'X-Amz-Target': 'DynamoDB_20120810.' + action,
        'X-Amz-Date': now,
        'Authorization': 'AWS4-HMAC-SHA256 Credential=local/' + now.slice(0, 8) +
          '/us-east-1/dynamodb/aws4_request, SignedHeaders=host;x-amz-date;x-amz-target, Signature=00',
        'Content-Length': Buffer.byteLength(data),
      },
    }, (res) => {
      let text = '';
      res.setEncoding('utf8');
      res.on('data', (c) => { text += c; });
      res.on('end', () => {
        const json = text ? JSON.parse(text) : {};
        if (res.statusCode === 200) resolve(json);
        else reject(Object.assign(new Error(action + ': ' + text), { type: json.__type || '' }));
      });
    });
    req.on('error', reject);
    req.end(data);
  });
}

// Every page of a Query, as plain objects (attribute values unwrapped from their type tags).
async function query(body) {
  const items = [];
  let start;
  do {
    const page = await call('Query', Object.assign({}, body, start ? { ExclusiveStartKey: start } : {}));
    for (const item of page.Items || []) items.push(unwrap(item));
    start = page.LastEvaluatedKey;
  } while (start);
  return items;
}

function unwrap(item) {
  const out = {};
  for (const [name, value] of Object.entries(item)) out[name] = value1(value);
  return out;
}

function value1(v) {
  if ('S' in v) return v.S;
  if ('N' in v) return Number(v.N);
  if ('BOOL' in v) return v.BOOL;
  if ('NULL' in v) return null;
  if ('SS' in v) return v.SS;
  if ('NS' in v) return v.NS.map(Number);
  if ('L' in v) return v.L.map(value1);
  if ('M' in v) return unwrap(v.M);
  if ('B' in v) return v.B;
  return null;
}

module.exports = { PORTS, HOST, DATA_DIR, dir, readBody, form, keep, kept, send, call, query, unwrap };
