// Stands in for AWS SNS (mobile push): the two actions the app calls, over the AWS query protocol the
// SDK speaks (form-encoded POST, XML answer). CreatePlatformEndpoint makes (or finds again, as SNS does
// for the same token) an endpoint ARN under the platform application it was given; Publish keeps each
// message in <LOCAL_SERVERS_DIR>/sns-outbox/ (also served as a JSON array at GET /_outbox) and answers
// its MessageId. Usage: node sns-server.js   (127.0.0.1:4569)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { PORTS, HOST, dir, readBody, form, keep, kept, send } = require('./local-common');

const NS = 'http://sns.amazonaws.com/doc/2010-03-31/';
const ENDPOINTS = path.join(dir('sns'), 'endpoints.json');

function endpoints() {
  return fs.existsSync(ENDPOINTS) ? JSON.parse(fs.readFileSync(ENDPOINTS, 'utf8')) : {};
}

function xml(s) {
  return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

function answer(res, action, result) {
  const requestId = crypto.randomUUID();
  send(res, 200, 'text/xml', '<' + action + 'Response xmlns="' + NS + '"><' + action + 'Result>' + result +
    '</' + action + 'Result><ResponseMetadata><RequestId>' + requestId + '</RequestId></ResponseMetadata></' +
    action + 'Response>');
}

function error(res, status, code, message) {
  send(res, status, 'text/xml', '<ErrorResponse xmlns="' + NS + '"><Error><Type>Sender</Type><Code>' + code +
    '</Code><Message>' + xml(message) + '</Message></Error><RequestId>' + crypto.randomUUID() +
    '</RequestId></ErrorResponse>');
}

// arn:aws:sns:<region>:<account>:app/<platform>/<name>  ->  ...:endpoint/<platform>/<name>/<uuid>
function createPlatformEndpoint(p, res) {
  if (!p.PlatformApplicationArn || !p.Token) {
    return error(res, 400, 'InvalidParameter', 'PlatformApplicationArn and Token are required');
  }
  const all = endpoints();
  const key = p.PlatformApplicationArn + ' ' + p.Token;
  if (!all[key]) {
    const m = /^arn:aws:sns:([^:]+):([^:]+):app\/([^/]+)\/(.+)$/.exec(p.PlatformApplicationArn);
    const [region, account, platform, name] = m ? m.slice(1) : ['us-east-1', '000000000000', 'GCM', p.PlatformApplicationArn];
    all[key] = 'arn:aws:sns:' + region + ':' + account + ':endpoint/' + platform + '/' + name + '/' + crypto.randomUUID();
    fs.writeFileSync(ENDPOINTS, JSON.stringify(all, null, 1));
  }
  answer(res, 'CreatePlatformEndpoint', '<EndpointArn>' + xml(all[key]) + '</EndpointArn>');
}

function publish(p, res) {
  const target = p.TargetArn || p.TopicArn || p.PhoneNumber;
  if (!target) return error(res, 400, 'InvalidParameter', 'TargetArn, TopicArn or PhoneNumber is required');
  if (p.Message === undefined) return error(res, 400, 'ValidationError', 'Message is required');
  let parsed = null;
  if (p.MessageStructure === 'json') {
    try { parsed = JSON.parse(p.Message); } catch (e) { parsed = null; }
    if (!parsed || typeof parsed !== 'object' || Object.values(parsed).some((v) => typeof v !== 'string')) {
      return error(res, 400, 'InvalidParameter', 'Message Structure - Message must be a JSON object of strings');
    }
  }
  const registered = Object.values(endpoints()).includes(target);
  const id = keep('sns-outbox', {
    targetArn: p.TargetArn || null, topicArn: p.TopicArn || null, phoneNumber: p.PhoneNumber || null,
    subject: p.Subject || null, messageStructure: p.MessageStructure || null, message: p.Message,
    registeredEndpoint: registered, time: new Date().toISOString(),
  });
  answer(res, 'Publish', '<MessageId>' + id + '</MessageId>');
}

http.createServer(async (req, res) => {
  try {
    if (req.method === 'GET' && req.url === '/_outbox') return send(res, 200, 'application/json', JSON.stringify(kept('sns-outbox')));
    const body = await readBody(req);
    const p = Object.assign(form(Buffer.from(new URL(req.url, 'http://x').search.slice(1))), form(body));
    if (p.Action === 'CreatePlatformEndpoint') return createPlatformEndpoint(p, res);
    if (p.Action === 'Publish') return publish(p, res);
    error(res, 400, 'InvalidAction', 'The action ' + p.Action + ' is not valid for this endpoint.');
  } catch (e) {
    error(res, 500, 'InternalError', e.message);
  }
}).listen(PORTS.sns, HOST, () => console.log('sns on ' + HOST + ':' + PORTS.sns));
